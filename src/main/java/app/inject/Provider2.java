/*
 * Provider type with no members beyond those inherited from N9.a_2.
 */
package app.inject;

public interface Provider2 extends N9.a_2 { }
