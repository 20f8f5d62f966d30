/*
 * Mutable record of one history row, filled field by field from a cursor.
 */
package history;

/**
 * A page recorded in the browsing history.
 */
public class VisitedPage {
    public String title;
    public String link;
}
