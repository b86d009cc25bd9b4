/*
 * Writes a Kotlin source file through KSP's CodeGenerator that lists the given initializer class
 * names in a getAllSplashInitializer function. The output mirrors the shape of
 * SplashInitBuilderTemp.
 */
package com.velroto.compiler.splash

import com.google.devtools.ksp.processing.CodeGenerator
import com.google.devtools.ksp.processing.Dependencies
import com.velroto.compiler.plusAssign
import java.io.OutputStream

class SplashInitVisitor(private val codeGenerator: CodeGenerator) {

    private lateinit var file: OutputStream

    fun visitClassDeclaration(packageNameStr: String, classNameStr: String, splashInitClass: List<String>) {
        // An empty list creates no file, so no empty builder class is ever generated.
        if (splashInitClass.isEmpty()) return

        // For example, classNameStr "Splash" produces a class and file named SplashBuilder.
        val className = "${classNameStr}Builder"
        // Dependencies(false) with no source files means the output is not tied to any input file.
        file = codeGenerator.createNewFile(Dependencies(false), packageNameStr, className)

        file += "package $packageNameStr\n\n"
        file += "class $className {\n"
        file += "\tfun getAllSplashInitializer(initializerClass: MutableList<String>) {\n"
        for (s in splashInitClass) {
            // Each name is written as a string literal. The text reaches the stream through the
            // imported plusAssign operator.
            file += "\t\tinitializerClass.add(\"$s\")\n"
        }
        file += "\t}\n"
        file += "}\n"
        file.close()
    }

}
