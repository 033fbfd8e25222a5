/*
 * Holds one cached UserModel per process and keeps it in sync with a JSON copy kept through
 * PreferenceUtils. getsInstance makes sure the model exists, first loading the stored JSON and
 * otherwise creating a blank model. Most update methods change one field and then write the whole
 * model back as JSON. The three social-id setters change only the in-memory model and keep at most
 * one of fbId, googleId and twitterId non-null. Getters go through getExistingUser, which reuses
 * the cached model and reads from storage only while no model is cached.
 */
package in.co.cc.nsdk.managers;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;

import in.co.cc.nsdk.model.UserModel;
import in.co.cc.nsdk.utils.PreferenceUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class UserManager {

    private static UserManager mInstance;

    /**
     * Null only before the first load. The update methods dereference it without a check, so they
     * depend on getsInstance or updateUser having filled it.
     */
    private UserModel mUserModel;

    private Context mContext;


    /**
     * Throws for a null context. A direct call leaves mUserModel null, unlike getsInstance.
     */
    public UserManager(Context context) {
        if (context == null)
            throw new NullPointerException("Context is null");

        mContext = context.getApplicationContext();
    }

    public static synchronized UserManager getsInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserManager(context);
        }
        // Replaces the stored context with the application context of the one passed, as the
        // constructor does.
        mInstance.setContext(context);
        // Loads or creates the model on every call, so any instance returned from here has a
        // non-null model for the update methods.
        mInstance.getValidUser();
        return mInstance;
    }

    public void setContext(Context mContext) {
        // A null context is stored as null instead of throwing, unlike the constructor.
        this.mContext = mContext != null ? mContext.getApplicationContext() : null;
    }

    /**
     * This will not create a new user, only a valid user will be returned
     */
    private UserModel getExistingUser() {
        // Reads storage only while nothing is cached. If the stored JSON fails to parse, the error
        // is printed and the model stays null, so the next call tries the read again.
        if (mUserModel == null) {
            String userString = PreferenceUtils.getUser(mContext);
            if (userString != null) {
                try {
                    mUserModel = new UserModel(new JSONObject(userString));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        return mUserModel;
    }

    /**
     * Will create a valid user if it is not available. User should not be accessed this method outside this class.
     */
    private UserModel getValidUser() {
        mUserModel = getExistingUser();
        if (mUserModel == null) {
            // A blank model made here stays only in memory until an update method writes it.
            mUserModel = new UserModel();
        }
        return mUserModel;
    }


    public void updateUser(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        // Caches the caller's object itself, so later changes the caller makes to it also show up
        // in this manager's getters.
        mUserModel = userModel;
        PreferenceUtils.updateUser(mContext, mUserModel.toJsonString());
    }


    public void updateFirstName(String firstName) {
        mUserModel.firstName = firstName;
        PreferenceUtils.updateUser(mContext, mUserModel.toJsonString());
    }

    public void updateLastName(String lastName) {
        mUserModel.lastName = lastName;
        PreferenceUtils.updateUser(mContext, mUserModel.toJsonString());
    }

    public void updateEmail(String email) {
        mUserModel.email = email;
        PreferenceUtils.updateUser(mContext, mUserModel.toJsonString());
    }

    /**
     * Setting one social id clears the other two. Nothing is written to storage here, so the
     * change is lost unless a later persisting update writes the whole model.
     */
    public void updateFBId(String fbId) {
        mUserModel.fbId = fbId;
        mUserModel.googleId = null;
        mUserModel.twitterId = null;
    }

    public void updateGoogleId(String googleId) {
        mUserModel.fbId = null;
        mUserModel.googleId = googleId;
        mUserModel.twitterId = null;
    }

    public void updateTwitterId(String twitterId) {
        mUserModel.fbId = null;
        mUserModel.googleId = null;
        mUserModel.twitterId = twitterId;
    }

    /**
     * Sets the attributes to null and writes the model, unlike updateAdditionalParams, which
     * ignores a null or empty map and so cannot clear them.
     */
    public void clearAdditionalParam() {
        mUserModel.additionalAttributes = null;
        PreferenceUtils.updateUser(mContext, mUserModel.toJsonString());
    }

    public void updateAdditionalParams(HashMap<String, String> additionalAttributes) {
        if (additionalAttributes == null || additionalAttributes.isEmpty()) {
            return;
        }
        mUserModel.setAdditionalAttributesFromHashMap(additionalAttributes);
        PreferenceUtils.updateUser(mContext, mUserModel.toJsonString());
    }

    /**
     * Clears every WebView cookie in the app, not only those of one site. Below Lollipop the
     * synchronous removeAllCookie is used. From Lollipop on, removeAllCookies(null) removes them
     * without a completion callback.
     */
    public void logoutFromFB() {

        // To remove webView cookies
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookie();
        } else {
            CookieManager.getInstance().removeAllCookies(null);
        }

        PreferenceUtils.clearFBData(mContext);
    }

    public void updateAge(String age) {
        mUserModel.age = age;
        PreferenceUtils.updateUser(mContext, mUserModel.toJsonString());
    }

    public void updateGender(String gender) {
        mUserModel.gender = gender;
        PreferenceUtils.updateUser(mContext, mUserModel.toJsonString());
    }

    public void updateCity(String city) {
        mUserModel.city = city;
        PreferenceUtils.updateUser(mContext, mUserModel.toJsonString());
    }

    public void updateAddress(String address) {
        mUserModel.address = address;
        PreferenceUtils.updateUser(mContext, mUserModel.toJsonString());
    }

    public void updatePhone(String phone) {
        mUserModel.phone = phone;
        PreferenceUtils.updateUser(mContext, mUserModel.toJsonString());
    }

    public void updateProfilePic(String profilepic) {
        mUserModel.profilePic = profilepic;
        PreferenceUtils.updateUser(mContext, mUserModel.toJsonString());
    }

    public void updateGameInterests(String gameinterest) {
        mUserModel.gameInterests = gameinterest;
        PreferenceUtils.updateUser(mContext, mUserModel.toJsonString());
    }


    public String getFirstName() {
        // Reassigning from getExistingUser returns the cached model when present, or loads it from
        // storage. The result can still be null if nothing valid is stored, and then the getter
        // returns null.
        mUserModel = getExistingUser();
        if (mUserModel != null) {
            return mUserModel.firstName;
        }
        return null;
    }

    public String getLastName() {
        mUserModel = getExistingUser();
        if (mUserModel != null) {
            return mUserModel.lastName;
        }
        return null;
    }

    public String getEmail() {
        mUserModel = getExistingUser();
        if (mUserModel != null) {
            return mUserModel.email;
        }
        return null;
    }

    public String getAge() {
        mUserModel = getExistingUser();
        if (mUserModel != null) {
            return mUserModel.age;
        }
        return null;
    }

    public String getGender() {
        mUserModel = getExistingUser();
        if (mUserModel != null) {
            return mUserModel.gender;
        }
        return null;
    }

    public String getCity() {
        mUserModel = getExistingUser();
        if (mUserModel != null) {
            return mUserModel.city;
        }
        return null;
    }

    public String getAddress() {
        mUserModel = getExistingUser();
        if (mUserModel != null) {
            return mUserModel.address;
        }
        return null;
    }

    public String getPhone() {
        mUserModel = getExistingUser();
        if (mUserModel != null) {
            return mUserModel.phone;
        }
        return null;
    }

    public String getProfilePic() {
        mUserModel = getExistingUser();
        if (mUserModel != null) {
            return mUserModel.profilePic;
        }
        return null;
    }

    public String getGameInterests() {
        mUserModel = getExistingUser();
        if (mUserModel != null) {
            return mUserModel.gameInterests;
        }
        return null;
    }

    public String getNordedexId() {
        mUserModel = getExistingUser();
        if (mUserModel != null) {
            return mUserModel.nordedexId;
        }
        return null;
    }

    public String getCreatedOnTime() {
        mUserModel = getExistingUser();
        if (mUserModel != null) {
            return mUserModel.createdOn;
        }
        return null;
    }

    public String getUpdatedOnTime() {
        mUserModel = getExistingUser();
        if (mUserModel != null) {
            return mUserModel.updatedOn;
        }
        return null;
    }


}
