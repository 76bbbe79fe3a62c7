/*
 * Forwards every proxied call to ma.c_2.i and returns its result. Each call passes the fixed
 * interface type, method cache, both hooks and the interceptor list, along with the receiver,
 * method and args. The map and list are kept as passed-in references, so later changes to them are
 * seen.
 */
package proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

class ProxyHandler implements InvocationHandler
{
	private final Map methodCache;
	private final Class interfaceType;
	private final O9.k_2 beforeHook;
	private final O9.k_2 afterHook;
	private final List interceptors;
	
	public ProxyHandler(Class interfaceType, Map methodCache, O9.k_2 beforeHook, O9.k_2 afterHook, List interceptors)
	{
		this.interfaceType = interfaceType;
		this.methodCache = methodCache;
		this.beforeHook = beforeHook;
		this.afterHook = afterHook;
		this.interceptors = interceptors;
	}
	
	public Object invoke(Object receiver, Method method, Object[] args)
	{
		return ma.c_2.i(interfaceType, methodCache, beforeHook, afterHook, interceptors, receiver, method, args);
	}
}
