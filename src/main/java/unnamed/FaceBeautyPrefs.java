/*
 * Persists face beauty choices in the private "preference_beauty" SharedPreferences through one
 * shared instance. The last selected FaceItem is stored as Gson JSON, and each FaceType's power is
 * stored as a float under its own key. loadItem moves an older JSON entry, found under the type's
 * prefs key, into the float key the first time it is read. applyToLinked spreads the All power to
 * linked types, and getModeName classifies the stored powers.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.beauty.face.FaceItem;
import com.linecorp.sodacam.android.beauty.face.FaceType;
import com.linecorp.sodacam.android.utils.FaceStrengthCalculator;
import com.linecorp.sodacam.android.utils.StringUtils;

import java.lang.reflect.Type;

public class FaceBeautyPrefs {
    /**
     * Created when the class loads, so the application context must already be available at that
     * point.
     */
    private static FaceBeautyPrefs instance = new FaceBeautyPrefs();
    private SharedPreferences prefs ;
    private Gson gson = new Gson();
    /**
     * Uses the type's string form; with the default enum toString, SKIN gives "face_power_SKIN".
     */
    private String powerKey(FaceType type){
        return "face_power_"+type;
    }

    private FaceBeautyPrefs(){
        prefs = SodaApplication.getAppContext().getSharedPreferences("preference_beauty", Context.MODE_PRIVATE);
    }

    public static FaceBeautyPrefs getInstance() {
        return instance;
    }

    /**
     * Writes the JSON entry and the power key through two separate editors, each applied on its
     * own.
     */
    public void saveItem(FaceItem item){
        saveLastSelected(item);
        savePower(item.getBeautyType(),item.getPower());
    }

    public FaceItem loadLastSelected(){
        final String val = prefs.getString("preference_last_selected_beauty", "");
        //not exist
        if(StringUtils.isEmpty(val)){
            // A missing or empty value gives a fresh All item with the constructor's defaults.
            return new FaceItem(FaceType.All);
        }
        Type type = new TypeToken<FaceItem>(){}.getType();
        FaceItem item = gson.fromJson(val,type);
        return item;
    }

    public void saveLastSelected(FaceItem item){
        final String val = this.gson.toJson(item);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("preference_last_selected_beauty", val);
        editor.apply();
    }

    public void savePower(FaceType type, float pow){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(powerKey(type), pow);
        editor.apply();
    }

    public FaceItem loadItem(FaceType beautyType){
        final float defaultVal = FaceStrengthCalculator.INSTANCE.getStrength(beautyType);
        float power;
        // A stored float always wins; the default passed to getFloat is used only if the key
        // vanishes between the two calls.
        if(prefs.contains(powerKey(beautyType))){
            power = prefs.getFloat(powerKey(beautyType),defaultVal);
        }else{
            // Migration path: use the legacy JSON item if it exists, otherwise the constructor
            // default, and then save that power so later calls take the float branch.
            final String key = beautyType.getPrefsKey();
            FaceItem item = new FaceItem(beautyType);
            String val = prefs.getString(key, null);
            if(!StringUtils.isEmpty(val)){
                Type type = new TypeToken<FaceItem>() { }.getType();
                FaceItem itemFromPrefs = gson.fromJson(val, type);
                item = itemFromPrefs;
            }
            power = item.getPower();
            savePower(beautyType,power);
        }
        // Returns a new item holding only the type and power, so other fields from the legacy JSON
        // are not kept.
        return new FaceItem(beautyType, power);
    }

    /**
     * Acts only on All items; because saveItem also rewrites the last selection, the last linked
     * type in enum order ends up stored as selected.
     */
    public boolean applyToLinked(FaceItem item){
        if(item.getBeautyType() == FaceType.All){
            float pow = item.getPower();
            for(FaceType type : FaceType.values()){
                if(type.isLinkedToQuick()) {
                    FaceItem beautyItem = new FaceItem(type);
                    beautyItem.setPower(pow);
                    saveItem(beautyItem);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Calls loadItem for five types, which can migrate and save their powers. Example: all five at
     * the All default strength gives "Default", all five equal at another value gives "All", and
     * any mismatch gives "Personal". Floats are compared with exact ==.
     */
    public String getModeName(){
        FaceItem allItem = loadItem(FaceType.All);
        FaceItem skinItem = loadItem(FaceType.SKIN);
        FaceItem chinItem = loadItem(FaceType.CHIN);
        FaceItem eyesItem = loadItem(FaceType.EYES);
        FaceItem noseItem = loadItem(FaceType.NOSE);
        float pow = allItem.getPower();
        if(pow == skinItem.getPower() && pow == chinItem.getPower() && pow == eyesItem.getPower() && pow == skinItem.getPower() && pow == noseItem.getPower() && pow == noseItem.getPower()){
           if(pow == FaceStrengthCalculator.INSTANCE.getStrength(FaceType.All)){
               return "Default";
           }else{
               return "All";
           }
        }
        return "Personal";
    }
}
