/*
 * Builds a ProductFlow for the given ids by wrapping a FetchProductsCoroutine over the data
 * source's API in a callable flow, binding it to the API's current context, mapping it through a
 * ProductMapper and converting the result.
 */
package app.products

import bridge.ProductFlowBuilder
import bridge.toProductFlow
import callbacks.ProductFlow
import controllers.ProductController
import datasource.ProductMapper
import flows.ContextFlow
import flows.FlowBuilders
import flows.FlowOperators
import network.FetchProductsCoroutine

class ProductListing(private val controller: ProductController) {
    fun observeProducts(productIds: List<String>): ProductFlow {
        val dataSource = controller.repository.dataSource
        val api = dataSource.api
        val fetch = FetchProductsCoroutine(api, productIds, null)
        // The context is read once, when observeProducts is called, not each time the flow is
        // used.
        val productFlow = ContextFlow.inContext(
            FlowBuilders.CallableFlowBuilder.build(ProductFlowBuilder(fetch)),
            api.contexts.current,
        )
        // Mapping is applied to the context-bound flow, using the data source's formatter.
        return toProductFlow(
            FlowOperators.mapFlow(productFlow, ProductMapper(dataSource.formatter))
        )
    }
}
