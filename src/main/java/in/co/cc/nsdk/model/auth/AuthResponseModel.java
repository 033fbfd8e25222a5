package in.co.cc.nsdk.model.auth;

import com.google.gson.annotations.SerializedName;

import in.co.cc.nsdk.model.appconfig.SDKAppConfig;

/**
 * A login reply: {"token": {...}, "operator_config": {...}, "sdk_app_config": {...}}.
 */
public class AuthResponseModel {
    @SerializedName("token")
    private TokenModel tokenModel;
    @SerializedName("operator_config")
    private OperatorConfig operatorConfig;
    @SerializedName("sdk_app_config")
    private SDKAppConfig sdkAppConfig;

    public TokenModel getTokenModel() {
        return tokenModel;
    }

    public OperatorConfig getOperatorConfig() {
        return operatorConfig;
    }

    public SDKAppConfig getSdkAppConfig() {
        return sdkAppConfig;
    }
}
