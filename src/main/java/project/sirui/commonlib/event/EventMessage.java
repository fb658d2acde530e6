/*
 * Immutable event whose only state is the int code set in its constructor; subscribers tell events
 * apart by getCode.
 */
package project.sirui.commonlib.event;

/**
 * EventBus message told apart by its code (see Constants.EventCode). Subscribers take
 * EventMessage<Object>; EventBus also hands them posted subclasses of this class.
 */
public class EventMessage<T> {

    private final int code;

    public EventMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
