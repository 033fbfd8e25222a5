package in.co.cc.nsdk.model.auth;

import com.google.gson.annotations.SerializedName;

/**
 * The "token" object of a login or refresh reply.
 */
public class TokenModel {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("refresh_token")
    public String refreshToken;
}
