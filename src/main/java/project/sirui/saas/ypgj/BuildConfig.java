package project.sirui.saas.ypgj;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "project.sirui.saas.ypgj.app.three";
  public static final String FLAVOR = "threeProduction";
  public static final String FLAVOR_COMPANY = "three";
  public static final int VERSION_CODE = 183;
  public static final String VERSION_NAME = "1.8.3";
  public static final int ENV_TYPE = 3;
  public static final String FLAVOR_ENVIRONMENT = "production";

  public static final String BUILD_TYPE = "release";
	public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
