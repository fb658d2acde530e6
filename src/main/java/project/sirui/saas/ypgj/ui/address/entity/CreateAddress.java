package project.sirui.saas.ypgj.ui.address.entity;

/**
 * Answer of POST addresses; nothing reads its fields.
 */
public class CreateAddress {
}
