package com.zalrerix.hiparty.module.sign;

/**
 * Purpose of an SMS verification code; getValue() is the type sent with HiPartyApi.sendSms.
 */
public enum SendSmsEnum {
    SMS_REGISTER(1),
    SMS_FORGETPASSWORD(2),
    SMS_BINDPHONE(3);

    private final int value;

    SendSmsEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
