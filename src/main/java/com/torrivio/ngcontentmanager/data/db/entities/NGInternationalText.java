package com.torrivio.ngcontentmanager.data.db.entities;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One text in one language. The entities hold texts as ids (titleId, descriptionId, ...); all
 * translations of a text share that id, so the row key is the pair id and language.
 */
public class NGInternationalText {

    private int id;

    private String language;

    private String text;

    /**
     * The text with this id in this language, or null when there is none.
     */
    public static String getText(int id, String language) {
        NGInternationalText internationalText = SQLite.select()
                .from(NGInternationalText.class).where()
                .and(NGInternationalText_Table.Id.eq(id))
                .and(NGInternationalText_Table.language.eq(language))
                .querySingle();
        return internationalText != null ? internationalText.getText() : null;
    }

    /**
     * Every translation of the text with this id, by language.
     */
    public static Map<String, String> getTexts(int id) {
        List<NGInternationalText> texts = SQLite.select()
                .from(NGInternationalText.class).where()
                .and(NGInternationalText_Table.Id.eq(id))
                .queryList();
        Map<String, String> textByLanguage = new LinkedHashMap<>();
        for (NGInternationalText internationalText : texts) {
            textByLanguage.put(internationalText.getLanguage(), internationalText.getText());
        }
        return textByLanguage;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getText() {
        return text;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setText(String text) {
        this.text = text;
    }
}
