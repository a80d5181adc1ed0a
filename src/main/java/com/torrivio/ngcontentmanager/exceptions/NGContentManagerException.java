package com.torrivio.ngcontentmanager.exceptions;

/**
 * Error of the content manager's downloads. The type tells what went wrong; noDatabase tells that
 * no usable content database is on the device after the failure.
 */
public class NGContentManagerException extends Exception {

    public enum Type {
        NOT_ENOUGH_SPACE,
        SD_CARD_DISABLED,
        NOT_CONNECTED,
        NO_UPDATE,
        SERVER_ERROR,
        INTERRUPTED
    }

    private final Type type;
    private final boolean noDatabase;

    public NGContentManagerException(Type type, boolean noDatabase, String message) {
        this(type, noDatabase, message, null);
    }

    public NGContentManagerException(Type type, boolean noDatabase, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
        this.noDatabase = noDatabase;
    }

    public Type getType() {
        return type;
    }

    public boolean isNoDatabase() {
        return noDatabase;
    }
}
