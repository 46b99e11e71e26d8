/*
 * Declares an empty class with no fields or methods.
 */
package ca.jalvilia.hockeyquebec.model;

public class Placeholder {
}
