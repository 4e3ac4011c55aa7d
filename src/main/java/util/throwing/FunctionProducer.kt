/*
 * Wraps a plain function as a DataProducer that calls it on each request.
 */
package util.throwing

import producer.DataProducer
import producer.DataRequest

class FunctionProducer<T>(val function: (DataRequest) -> T) : DataProducer<T> {

    override fun produce(dataRequest: DataRequest): T = function(dataRequest)

}
