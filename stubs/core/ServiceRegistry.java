// Stand-in for the CAS (velvovik) service container that sdk.facade.AdsSdk names as
// core.ServiceRegistry (a truncated package of the outside ad SDK). AdsSdk only
// creates it.
package core;

public class ServiceRegistry {
}
