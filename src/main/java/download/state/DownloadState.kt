/*
 * Models the download lifecycle as a closed set of states: idle, pending, progress with a max and
 * a current value, a finished APK file, or a failure carrying its cause. Downloading and Failed
 * define value equality by hand, so two progress states with the same numbers compare equal.
 * Completed keeps the default identity equality.
 */
package download.state

import java.io.File

//sealed class代表受限的类继承结构：当一个值为有限几种的类型时，便可以定义一个密封类。就好像是枚举类型，但是却使用了密封的语法来定义
//这里是定义不同的下载状态
sealed class DownloadState {
    //空闲
    object Idle : DownloadState()

    //等待
    object Pending : DownloadState()

    //下载中
    class Downloading(val max: Int, val progress: Int) : DownloadState() {
        override fun toString(): String {
            return "Downloading(max=$max, progress=$progress)"
        }

        /**
         * Two Downloading states are equal exactly when both max and progress match. For example,
         * (100, 40) equals (100, 40) but not (100, 41).
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Downloading) return false
            if (max != other.max) return false
            if (progress != other.progress) return false
            return true
        }

        /**
         * Hashes the same two fields that equals compares, so equal states get equal hash codes.
         */
        override fun hashCode(): Int {
            var result = max
            result = 31 * result + progress
            return result
        }
    }

    //完成
    class Completed(val apk: File) : DownloadState(){
    }

    //失败
    class Failed(val e: Throwable): DownloadState() {
        override fun toString(): String {
            return "Error(e=$e)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Failed) return false
            if (e != other.e) return false
            return true
        }

        override fun hashCode(): Int {
            return e.hashCode()
        }
    }
}
