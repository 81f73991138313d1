/*
 * Declares an empty, package-private abstract class with no members.
 */
package d.a.a.a.locale;

abstract class LocaleProvider {
}
