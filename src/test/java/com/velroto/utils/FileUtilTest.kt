package com.velroto.utils

import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 文件工具：删除带子目录的文件夹，取文件扩展名 */
@RunWith(RobolectricTestRunner::class)
class FileUtilTest {

    @Test
    fun aFolderWithSubfoldersIsDeletedWhole() {
        val root = Files.createTempDirectory("cache").toFile()
        root.resolve("a/b").mkdirs()
        root.resolve("a/b/shot.jpg").writeText("x")
        root.resolve("top.txt").writeText("y")
        assertTrue(root.deleteDir())
        assertFalse(root.exists())
    }

    @Test
    fun theExtensionIsTheTextAfterTheLastDot() {
        assertEquals(".jpg", "LongScreenshot.cropped.jpg".getFileExtra())
        assertEquals("", "README".getFileExtra())
    }
}
