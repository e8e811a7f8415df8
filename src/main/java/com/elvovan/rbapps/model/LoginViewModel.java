/*
 * Keeps the login form's username and password as LiveData holders, both created empty, so their
 * values are null until set.
 */
package com.elvovan.rbapps.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class LoginViewModel extends ViewModel {

    public MutableLiveData<String> username;

    public MutableLiveData<String>  Password;


    public LoginViewModel(){

        this.username = new MutableLiveData<>();
        this.Password = new MutableLiveData<>();
    }


}
