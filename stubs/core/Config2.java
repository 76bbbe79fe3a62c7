// Stand-in for the CAS (velvovik) SDK configuration that sdk.facade.AdsSdk names as
// core.Config2 (a truncated package of the outside ad SDK). AdsSdk.SdkBuilder takes it; the
// project builds none.
package core;

public interface Config2 {
}
