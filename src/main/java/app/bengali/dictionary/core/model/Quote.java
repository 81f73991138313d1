/*
 * Holds one quote row, with its id, text and author.
 */
package app.bengali.dictionary.core.model;

public class Quote {
    public int id;
    public String quote;
    public String author;
}
