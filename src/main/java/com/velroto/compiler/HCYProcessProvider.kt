/*
 * Registers HCYProcessor with KSP, so each symbol-processing run gets a processor built from that
 * run's environment.
 */
package com.velroto.compiler

import com.google.devtools.ksp.processing.SymbolProcessor
import com.google.devtools.ksp.processing.SymbolProcessorEnvironment
import com.google.devtools.ksp.processing.SymbolProcessorProvider
import com.hcy.compiler.HCYProcessor

class HCYProcessProvider : SymbolProcessorProvider {

    override fun create(environment: SymbolProcessorEnvironment): SymbolProcessor {
        return HCYProcessor(environment)
    }
}
