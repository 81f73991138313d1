package app.bengali.dictionary.core.model;

public class WordEntry {
    public int id;
    public String word;
    public String meaning;
    /**
     * The table the word comes from, "en" or "bn".
     */
    public String type;
}
