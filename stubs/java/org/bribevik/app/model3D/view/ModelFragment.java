// Stand-in for org.bribevik.app.model3D.view.ModelFragment, the app's 3D model viewer, a renderer that is
// not rebuilt here. Written for this project so that its navigation destination and actions resolve: a
// plain fragment that takes its arguments modelPath and texturePath (ModelFragmentArgs) and shows them
// in a TextView built in code.
package org.bribevik.app.model3D.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ModelFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ModelFragmentArgs args = ModelFragmentArgs.fromBundle(requireArguments());
        TextView text = new TextView(requireContext());
        text.setGravity(Gravity.CENTER);
        text.setText(args.getModelPath() + "\n" + args.getTexturePath());
        return text;
    }
}
