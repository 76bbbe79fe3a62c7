/*
 * Keeps the qualified name of the experimental Kotlin Continuation class as one shared constant
 * behind a static getter.
 */
package metadata;

import identifiers.QualifiedName;

public abstract class CoroutineClassIds {
	private static final QualifiedName continuationClassId = new QualifiedName("kotlin.coroutines.experimental.Continuation");

	public static final QualifiedName getContinuationClassId() {
		return continuationClassId;
	}
}
