// Stand-in for Android-PickerView's IPickerViewData (library not served): an item that names its
// own picker text; other items show toString().
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
