/*
 * Adds no state of its own; the code given to the constructor goes to the parent class, which is
 * what subscribers match on.
 */
package project.sirui.saas.ypgj.event;

/**
 * EventBus message told apart by its code (see Constants.EventCode). It is a
 * project.sirui.commonlib.event.EventMessage, so the modules' subscribers of that type (e.g. the
 * EPC payment page waiting for code 100000) receive the app's posts as well.
 */
public class EventMessage<T> extends project.sirui.commonlib.event.EventMessage<T> {

    public EventMessage(int code) {
        super(code);
    }
}
