/*
 * Holds a home-screen module's name and its drawable icon id, both fixed in the constructor. The
 * @DrawableRes annotation lets lint reject ids that are not drawables.
 */
package project.sirui.saas.ypgj.ui.home.entity;

import androidx.annotation.DrawableRes;

/**
 * 首页功能模块：名称和图标
 */
public class DefaultModule {

    private String name;
    private int icon;

    public DefaultModule(String name, @DrawableRes int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
