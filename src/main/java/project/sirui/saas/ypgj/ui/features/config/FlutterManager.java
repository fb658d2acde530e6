/*
 * Fetches app configuration from Flutter code over a method channel and keeps it in shared
 * preferences. A single Flutter engine is created on first use, started at the default Dart
 * entrypoint and stored in FlutterEngineCache under "flutterEngine", and the channel is then built
 * on that engine's executor and held in a static field, so every call reuses both.
 * invokeMethodConfig sends a JSON ConfigArg naming the environment, parses the string reply as
 * ResultData<ConfigBean> and reports each handled outcome through one call to
 * OnMethodChannelResult. putConfig and getConfig share the "configBean" key, and
 * createConfigCenterPath copies qa2.yaml from assets into the config folder on first use.
 */
package project.sirui.saas.ypgj.ui.features.config;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

import project.sirui.saas.ypgj.entity.ResultData;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.features.config.entity.ConfigArg;
import project.sirui.saas.ypgj.ui.features.config.entity.ConfigBean;
import project.sirui.saas.ypgj.ui.features.config.interfaces.OnMethodChannelResult;
import project.sirui.saas.ypgj.utils.FileUtils;
import project.sirui.saas.ypgj.utils.ResourceUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.Utils;

public class FlutterManager {
    private static MethodChannel methodChannel;

    /**
     * Checks the cache first so the engine is built and its Dart code started only once per
     * process.
     */
    private static FlutterEngine getDefaultFlutterEngine() {
        FlutterEngine flutterEngine = FlutterEngineCache.getInstance().get("flutterEngine");
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(Utils.getApp());
            // Running the default entrypoint starts the Dart side, which must be running before it
            // can answer calls on the channel.
            flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
            // Caching keeps the started engine alive, so later calls get this instance instead of
            // starting another.
            FlutterEngineCache.getInstance().put("flutterEngine", flutterEngine);
        }
        return flutterEngine;
    }

    private static MethodChannel getDefaultMethodChannel() {
        if (methodChannel == null) {
            // The channel name must match the one registered by the Dart code, or calls end in
            // notImplemented.
            methodChannel = new MethodChannel(getDefaultFlutterEngine().getDartExecutor(), "plugins.flutter.io/config-center");
        }
        return methodChannel;
    }

    /**
     * 创建配置文件夹，返回文件夹路径
     */
    public static String createConfigCenterPath() {
        // Whether or not the file already exists, the return value is its parent folder; it is
        // copied from assets only when missing.
        File file = FileUtils.getConfigFile("qa2.yaml");
        if (FileUtils.isFileExists(file)) {
            return file.getParent();
        } else {
            ResourceUtils.copyFileFromAssets("qa2.yaml", file.getPath());
            return file.getParent();
        }
    }

    public static void putConfig(ConfigBean configBean) {
        // Saves the whole bean, hash included, under the same key that getConfig reads.
        SPUtils.put("configBean", configBean);
    }

    public static ConfigBean.Conf getConfig() {
        // Only the inner Conf is returned; the stored hash is not handed out here.
        ConfigBean configBean = SPUtils.getObject("configBean", ConfigBean.class);
        return configBean.getConf();
    }

    /**
     * 获取配置
     */
    public static void invokeMethodConfig(OnMethodChannelResult onMethodChannelResult) {
        String env = getEnv();
        Gson gson = new Gson();
        ConfigArg configArg = new ConfigArg();
        configArg.setEnv(env);
        // The path field is filled with what readAssets2String returns for the asset, e.g.
        // "config/production.yaml" for the production environment.
        configArg.setPath(ResourceUtils.readAssets2String("config/" + env + ".yaml"));
        // The argument goes over the channel as one JSON string rather than a map, so the Dart
        // side must decode it.
        getDefaultMethodChannel().invokeMethod("getConfig", gson.toJson(configArg), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                ErrorInfo<ConfigBean> errorInfo = new ErrorInfo<>();
                // A reply that is not a String is treated like a channel failure and reported with
                // code "1000".
                if (result instanceof String) {
                    ResultData<ConfigBean> configBeanResultData = null;

                    try {
                        // The anonymous TypeToken subclass keeps the generic type, so data is
                        // parsed as ConfigBean rather than a plain map.
                        configBeanResultData = gson.fromJson(result.toString(), new TypeToken<ResultData<ConfigBean>>() {
                        }.getType());
                    } catch (JsonSyntaxException e) {
                        // A parse failure leaves the result null, which falls through to the
                        // "1001" error below.
                        e.printStackTrace();
                    }
                    if (configBeanResultData != null) {
                        // Only the code "ok" counts as success; any other code, e.g. "500", is
                        // passed on with its message and data as an error.
                        if ("ok".equals(configBeanResultData.getCode())) {
                            onMethodChannelResult.onSuccess(configBeanResultData.getMessage(), configBeanResultData.getData());
                        } else {
                            errorInfo.setCode(configBeanResultData.getCode());
                            errorInfo.setMessage(configBeanResultData.getMessage());
                            errorInfo.setData(configBeanResultData.getData());
                            onMethodChannelResult.onError(errorInfo);
                        }
                    } else {
                        errorInfo.setCode("1001");
                        errorInfo.setMessage("解析错误");
                        onMethodChannelResult.onError(errorInfo);
                    }
                } else {
                    errorInfo.setCode("1000");
                    errorInfo.setMessage("亲，服务器开小差啦~");
                    onMethodChannelResult.onError(errorInfo);
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                ErrorInfo<ConfigBean> errorInfo = new ErrorInfo<>();
                errorInfo.setCode("1000");
                errorInfo.setMessage("亲，服务器开小差啦~");
                onMethodChannelResult.onError(errorInfo);
            }

            @Override
            public void notImplemented() {
                ErrorInfo<ConfigBean> errorInfo = new ErrorInfo<>();
                errorInfo.setCode("1000");
                errorInfo.setMessage("亲，服务器开小差啦~");
                onMethodChannelResult.onError(errorInfo);
            }
        });
    }

    private static String getEnv() {
        // Always yields "production", so every config request names that environment and reads
        // config/production.yaml.
        return "" + "production";
    }
}
