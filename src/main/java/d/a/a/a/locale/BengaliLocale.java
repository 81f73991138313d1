/*
 * Holds a shared Locale built from the three-letter Bengali code ben.
 */
package d.a.a.a.locale;

import java.util.Locale;

class BengaliLocale extends LocaleProvider {
    public final static Locale BENGALI = new Locale("ben");
}
