/*
 * Contract that turns request parameters, a request and a size, plus a chain, into a result.
 */
package loader;

import request.Request2;

import size.Size;

import chain.Chain;

public interface RequestProcessor {

    interface RequestParams {
        Request2 getRequest();

        Size getSize();
    }

    Object process(RequestParams requestData, Chain chain) ;
}
