/*
 * Gson type token that carries the generic type ArrayList of CrossPromoImagesModel, so a JSON
 * array can be parsed into that list.
 */
package in.co.cc.nsdk.modules.crosspromotion;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class CrossPromoImageListToken extends TypeToken<ArrayList<CrossPromoImagesModel>> {
}
