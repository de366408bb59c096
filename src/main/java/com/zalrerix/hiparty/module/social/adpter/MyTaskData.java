package com.zalrerix.hiparty.module.social.adpter;

/**
 * One row of MyHiAdapter: its view type (1024 the playing task, 1025 a history task, 1026 the
 * load-history row) and its data (a HiTask, or null for the load row).
 */
public class MyTaskData {

    private int type;
    private Object data;

    public MyTaskData(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
