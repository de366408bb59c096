package com.zalrerix.hiparty.module.social.viewInterface;

/**
 * trigger for historyItem
 */
public interface MyHiAdapterView {
    /**
     * Trigger for a history item; the implementer adds the history entry.
     */
    void AddHistory();


}
