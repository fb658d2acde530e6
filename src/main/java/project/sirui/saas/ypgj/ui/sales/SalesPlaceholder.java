/*
 * Declares an empty package-private class with no members.
 */
package project.sirui.saas.ypgj.ui.sales;

class SalesPlaceholder {
}
