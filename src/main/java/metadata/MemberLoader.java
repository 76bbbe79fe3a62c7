/*
 * Declares loaders that turn protobuf declaration data into raw lists for a declaration container,
 * one method for each kind of declaration. Most take the container plus a proto or message, some
 * also a CallableKind. Type aliases and type parameters are resolved against a NameTable instead
 * of a container. The element types of the returned lists are left to implementations.
 */
package metadata;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.n_2;

import names.NameTable;

import proto.ConstructorProto;
import proto.MemberProto;
import proto.ParameterProto;
import proto.TypeAliasProto;
import proto.TypeParameterProto;

public interface MemberLoader {

	List loadConstructors(DeclarationContainer container, ConstructorProto proto);

	List loadFunctions(DeclarationContainer container, MemberProto proto);

	List loadDelegateMembers(DeclarationContainer container, n_2 message,
			CallableKind kind, int index, ParameterProto parameter);

	List loadProperties(DeclarationContainer container, n_2 message,
			CallableKind kind);

	List loadInitializers(DeclarationContainer container, MemberProto proto);

	List loadNestedClasses(DeclarationContainer container, n_2 message, CallableKind kind);

	List loadAnnotations(DeclarationContainer.ClassContainer container);

	List loadTypeAliases(TypeAliasProto proto, NameTable nameTable);

	List loadTypeParameters(TypeParameterProto proto, NameTable nameTable);
}
