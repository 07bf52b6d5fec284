// Stand-in replacement for the maker's syu.base.PipWindow (library not available): a window that shows an app's task in picture-in-picture.
package syu.base

interface PipWindow {
    fun removeTask()
}
