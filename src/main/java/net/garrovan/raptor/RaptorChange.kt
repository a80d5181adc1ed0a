package net.garrovan.raptor

/**
 * Describes all possible changes in the store.
 * Makes it easy to track all possible mutations in your [RaptorViewModel]
 * */
interface RaptorChange
