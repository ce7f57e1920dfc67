/*
 * Maps a language code to a numeric id: "kn" gives 1, "en" gives 2, and any other code falls back
 * to 1.
 */
package com.melvolin.chsc.appparser;

public class AllLanguages {
    public static Integer getSelectedLanguage(String language){
        Integer language_id = 0;
        switch (language){
            case "kn":
                language_id = 1;
                break;
            case "en":
                language_id = 2;
                break;
            default:
                language_id = 1;
                break;
        }
        return language_id;
    }
}
