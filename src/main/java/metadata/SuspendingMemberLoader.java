/*
 * Extends MemberLoader with loading of suspended members and properties, each also given a
 * TypeModel.
 */
package metadata;

import model.TypeModel;

import proto.MemberProto;

public interface SuspendingMemberLoader extends MemberLoader {

	Object loadSuspendedMembers(
			DeclarationContainer container, MemberProto proto, TypeModel type);

	Object loadSuspendedProperties(
			DeclarationContainer container, MemberProto proto, TypeModel type);
}
