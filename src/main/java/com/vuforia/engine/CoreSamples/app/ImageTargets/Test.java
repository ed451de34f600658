/*
 * Shows a screen with one start button and builds a fixed DataModel that describes a single AR
 * item, then serializes it to JSON. Tapping the button opens MyReactActivity and passes that JSON
 * as a String extra. A shared static flag on BaseConstants is also cleared here.
 */
package com.vuforia.engine.CoreSamples.app.ImageTargets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.wtyvuforiaarkit.DataModel;
import com.example.wtyvuforiaarkit.MyReactActivity;
import com.example.wtyvuforiaarkit.R;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.DataFactory;

public class Test extends Activity {
    Button button;
     /**
      * Starts empty but is filled in onCreate before the listener is attached, so every tap sends
      * the serialized model.
      */
     String data_Json="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_test);
        button=findViewById(R.id.bt_start);
        // Every value is a literal, so each launch describes the same item.
        DataModel dataModel=new DataModel();
        dataModel.setSceneName("zhongyiyao_vesal");
        dataModel.setItemID("ARZYSA001-model");
        dataModel.setBookName("人体骨骼");
        dataModel.setImageName("人体骨骼");
        dataModel.setAppID("ARZYSA001");
        dataModel.setNoun_type("model");
        dataModel.setAndroidURL("http://sdk.arcontent.example/zhongyiyao/android/v1/ARZYSA001");

        // Serialized once here, so later changes to dataModel do not reach the launched activity.
        data_Json=DataFactory.objToJson(dataModel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Test.this,MyReactActivity.class);
                // Code that reads this intent must use the key "data".
                intent.putExtra("data",data_Json);
                Test.this.startActivity(intent);
            }
        });
        // This is a static field accessed through the class, so clearing it affects all other code
        // in the process that reads it.
        BaseConstants.duplicate_Http =false;




    }

}
