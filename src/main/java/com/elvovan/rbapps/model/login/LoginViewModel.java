/*
 * ViewModel exposing the username and password as public MutableLiveData, so views can observe and
 * write them, and the values survive configuration changes.
 */
package com.elvovan.rbapps.model.login;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class LoginViewModel extends ViewModel {

    public MutableLiveData<String> username = new MutableLiveData<>();
    public MutableLiveData<String> Password = new MutableLiveData<>();

}
