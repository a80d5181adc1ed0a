/*
 * Extends the pack with a list of extra Data records that DataCollector merges with the fixed
 * ones. writeExternal stores the base pack's string first and the list after it, and readExternal
 * must read them in that same order.
 */
package org.cyvadex.ios.nav.data.extpack;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

import org.cyvadex.ios.nav.data.Data;

public class ExtendedMeasurementPack_Container extends ExtendedMeasurementPack {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts empty so addAdditionalData works on a new container; setAdditionalDataList can
	 * replace it with null, after which adding fails.
	 */
	private List<Data> additionalDataList = new ArrayList<Data>();

	
	public ExtendedMeasurementPack_Container(){
		super();
	}
	
	public List<Data> getAdditionalDataList(){
		return this.additionalDataList;
	}
	public void setAdditionalDataList(List<Data> dataList){
		this.additionalDataList = dataList;
	}
	public void addAdditionalData(List<Data> dataList){
		this.additionalDataList.addAll(dataList);
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		//read base object
		super.readExternal(in);
		//read data container				
		try{
			// A non-List object raises ClassCastException, which is printed and leaves the
			// previous list; the elements are not type-checked.
			this.additionalDataList = (List<Data>) in.readObject();
		}catch(ClassCastException ex){
			ex.printStackTrace();
		}	
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		//write base object
		super.writeExternal(out);		
		//write data container
		out.writeObject(additionalDataList);		
		
		out.flush();
	}

}
