package biz.i20.data.database.wrapper

/**
 * The entity wrapper base under the package its users import it from.
 */
typealias EntityWrapper<Wrapper> = biz.i20.data.database.`object`.wrapper.EntityWrapper<Wrapper>
