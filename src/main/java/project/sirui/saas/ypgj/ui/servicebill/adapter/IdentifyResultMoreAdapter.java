/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package project.sirui.saas.ypgj.ui.servicebill.adapter;

public class IdentifyResultMoreAdapter {
}
