package app.ads;

import app.ads.util.PermissionCallback;

import com.syderia.mylibrary.BaseActivity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Sits in front of PermissionCallback; args[0] must be the boolean grant flag. The target is called
 * only once no permission remains pending.
 */
public class PermissionCallbackProxy implements InvocationHandler
{
	public BaseActivity activity;
	public PermissionCallback target;
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException
	{
		//拦截调用，并做权限控制
		boolean isGrant=(boolean)args[0];
		// On a grant the head permission is dropped. If more remain, goBack requests the next and
		// the target is skipped.
		if(isGrant)
		{
			if(activity.pendingPermissions.size()>0)
				activity.pendingPermissions.remove(0);
			//还有需要申请的权限
			if(activity.pendingPermissions.size()>0){
				//申请下一个权限
				ActivityNavigator.goBack(activity);
				return null;
			}
		}
		else
		{
			//权限被拒绝：requestCode为1时继续申请下一个，否则全部中止
			if(activity.requestCode==1)
			{
				if(activity.pendingPermissions.size()>0)
					activity.pendingPermissions.remove(0);
				if(activity.pendingPermissions.size()>0){
					//申请下一个权限
					ActivityNavigator.goBack(activity);
					return null;
				}
			}
			else
				activity.pendingPermissions.clear();
		}
		return method.invoke(target,args);
	}
}
