// Stand-in for the CAS (velvovik) SDK configuration that sdk.facade.AdsSdk names as
// core.Config2 (a truncated package of the outside ad SDK; not in the tree). AdsSdk.SdkBuilder
// takes it; nothing in the tree builds one.
package core;

public interface Config2 {
}
