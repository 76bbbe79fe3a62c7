/*
 * Opens an input stream for the resource named by a qualified name.
 */
package metadata;

import identifiers.QualifiedName;

import java.io.InputStream;

public interface ResourceStreamProvider {

	InputStream getInputStream(QualifiedName name);
}
