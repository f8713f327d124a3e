/*
 * Keeps app-wide flags and numbers in the private "appInfo" preferences file, pairing each save
 * method, which writes one key and commits it synchronously, with a getter that supplies a default
 * when the key is absent.
 */
package cn.fentevex.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPrefs {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public final boolean saveIsFirstLoad(boolean r) {
        editor.putBoolean("IsFirstLoad", r);
        return editor.commit();
    }

    /**
     * Defaults to true, so a fresh install reads as first load until saveIsFirstLoad(false) is
     * stored.
     */
    public final boolean getIsFirstLoad() {
        return prefs.getBoolean("IsFirstLoad", true);
    }

    public final boolean saveIsNeedUpdate(boolean r) {
        editor.putBoolean("IsNeedUpdate", r);
        return editor.commit();
    }

    public final boolean saveCameraIsNeedUpgrade(boolean r) {
        // The key is spelled "CaremaIsNeedUpgrade"; getCameraIsNeedUpgrade reads the same
        // spelling, so both must change together or stored values are lost.
        editor.putBoolean("CaremaIsNeedUpgrade", r);
        return editor.commit();
    }

    public final boolean getCameraIsNeedUpgrade() {
        return prefs.getBoolean("CaremaIsNeedUpgrade", false);
    }

    public final boolean getIsNeedUpdate() {
        return prefs.getBoolean("IsNeedUpdate", false);
    }

    public final boolean Save_LastestIngnoreVersion(int r) {
        editor.putInt("LastestIngnoreVersion", r);
        return editor.commit();
    }

    public final int Get_LastestIngnoreVersion() {
        // Returns 12 when nothing has been saved.
        return prefs.getInt("LastestIngnoreVersion", 12);
    }

    public final boolean SaveIsUseSound(boolean r) {
        editor.putBoolean("IsUseSound", r);
        return editor.commit();
    }

    /**
     * Sound is on by default, and the sound index read below starts at 0.
     */
    public final boolean Get_IsUseSound() {
        return prefs.getBoolean("IsUseSound", true);
    }

    public final boolean SaveCurrentUseSoundIndex(int index) {
        editor.putInt("currentUsesoundIndex", index);
        return editor.commit();
    }

    public final int Get_currentUsesoundIndex() {
        return prefs.getInt("currentUsesoundIndex", 0);
    }

}
