/*
 * Looks up class information for a given class identifier.
 */
package metadata;

import identifiers.ClassIdentifier;

public interface ClassFinder {
   ClassInfo findClass(ClassIdentifier classId);
}
