/*
 * Dialog fragment that serialises any info object to JSON in its arguments. On creation it reads
 * the JSON back as a JsonObject and picks the picture, name and introduction by trying lists of
 * field names in order. The three strings go to an ExplainDialog, and missing fields give empty
 * strings. Because the data is kept as JSON in the Bundle, the fragment can be rebuilt from its
 * arguments alone.
 */
package com.dralania.mokeng.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Introduction card of a studio, agent or circle: picture, name and introduction, read from the
 * given info object (StudioDetail, AgentDetail, CircleInfo …) by its usual field names.
 */
public class StudioAgentInfoDialog extends DialogFragment {
    private static final String KEY_INFO = "KEY_INFO";
    /**
     * Each list is in priority order: the first key with a non-empty value wins.
     */
    private static final String[] AVATAR_KEYS = {"avatar", "userAvatar", "logo", "icon", "coverPic", "headPic", "pic"};
    private static final String[] NAME_KEYS = {"name", "nickName", "userName", "studioName", "circleName", "title"};
    private static final String[] INTRO_KEYS = {"intro", "introduce", "introduction", "description", "desc", "content", "signature"};

    /** @param info any of the info entities; its fields are copied into the arguments as JSON */
    public static StudioAgentInfoDialog newInstance(Object info) {
        StudioAgentInfoDialog dialog = new StudioAgentInfoDialog();
        Bundle args = new Bundle();
        // A null info stores an empty object, so every field comes out empty.
        args.putString(KEY_INFO, info == null ? "{}" : new Gson().toJson(info));
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        JsonObject info;
        // Unparseable or non-object JSON falls back to an empty object instead of failing the
        // dialog.
        try {
            info = new Gson().fromJson(requireArguments().getString(KEY_INFO, "{}"), JsonObject.class);
        } catch (RuntimeException e) {
            info = new JsonObject();
        }
        // fromJson can return null, for example for empty input.
        if (info == null) {
            info = new JsonObject();
        }
        return new ExplainDialog(requireContext(), first(info, AVATAR_KEYS), first(info, NAME_KEYS), first(info, INTRO_KEYS));
    }

    private static String first(JsonObject info, String[] keys) {
        for (String key : keys) {
            JsonElement element = info.get(key);
            // Nested objects, arrays and JSON null are skipped. Numbers and booleans come back as
            // text, for example 12 as "12".
            if (element != null && element.isJsonPrimitive()) {
                String value = element.getAsString();
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        // Empty when no key holds a usable value.
        return "";
    }
}
