package project.sirui.saas.ypgj;

/**
 * 功能：占位类
 */
class A {
}
