/*
 * Answers role-based permission questions by joining role-to-auth and user-to-role tables over
 * connections from ConnectionFactory, each released through DButil.free. An auth level is treated
 * as a bit set: a request is granted when a row's authlevel contains every bit of requestAuth.
 * Frame auth walks frame_frametree upward through parentId, making one recursive call per
 * ancestor. The vorgtree methods collect the nodeptr of nodetype 5 rows and descend into nodetype
 * 21 rows. Besides the constants, the methods share no state.
 */
package net.ralnebex.file.dba.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import net.ralnebex.file.dbo.ConnectionFactory;
import net.ralnebex.file.dbo.DButil;

public class RoleInterface {
	private static final int LEVEL_NONE = 0;
	private static final int LEVEL_SEARCH_NORMAL = 1;
	private static final int LEVEL_SEARCH_JIMI = 5;
	private static final int LEVEL_SEARCH_JUEMI = 13;
	/**
	 * The three manage levels are matched by exact equality in getAllMngModels, not by bit mask,
	 * so a level such as 11 is not treated as manage.
	 */
	private static final int LEVEL_MANAGE_NORMAL = 3;
	private static final int LEVEL_MANAGE_JIMI = 7;
	private static final int LEVEL_MANAGE_JUEMI = 15;
	public RoleInterface() {

	}
	/**
	 * Collects the user's authlevel values for modelName as strings. Direct role grants come
	 * first. Then come grants on the frame reached through the flow whose displayName equals
	 * modelName, and then on the frame mapped to modelName as a model, each including that frame's
	 * ancestors through getExAuth. Duplicates are kept, and the Vector is empty if nothing
	 * matches.
	 */
	public Vector getUserAuth(int userId,String modelName) throws SQLException {
		Vector vec=new Vector();
		
		String sql="select role_roleofauths.authlevel from role_roleofauths,user_usertorole where ";
		sql+=" role_roleofauths.authName=?";
		sql+=" and role_roleofauths.roleId=user_usertorole.roleId and user_usertorole.userId="+userId;
		Connection con = null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try{
			con=ConnectionFactory.getInstance().getConnection();
			ps=con.prepareStatement(sql);
			ps.setString(1,modelName);
			rs=ps.executeQuery();
			try{
				while(rs.next()){
					int authlevel=rs.getInt(1);
					vec.add(authlevel+"");
				}
			}finally{
				// Only the result set and statement are freed here, so the same connection serves
				// the next two queries.
				DButil.free(rs,ps,null);
			}
	
			int frameId=0;
			sql="select frame_frametoflow.frameId from frame_frametoflow,flow_template where frame_frametoflow.flowname=flow_template.flowName and flow_template.displayName=?";
			try{
				ps=con.prepareStatement(sql);
				ps.setString(1,modelName);
				rs=ps.executeQuery();
				// Only the first matching row is used, and frameId is overwritten by the later
				// model lookup.
				if(rs.next()){
					frameId=rs.getInt(1);
					vec.addAll(getExAuth(userId,frameId));
				}
			}finally{
				DButil.free(rs,ps,null);
			}
			sql="select frameId from frame_frametomodel where modelname=?";
			try{
				ps=con.prepareStatement(sql);
				ps.setString(1,modelName);
				rs=ps.executeQuery();
				if(rs.next()){
					frameId=rs.getInt(1);
					vec.addAll(getExAuth(userId,frameId));
				}
			}finally{
				DButil.free(rs,ps,null);
			}
		}finally{
			DButil.free(rs,ps,con);
		}
		return vec;
	}
	/**
	 * Returns distinct user ids, as strings, whose role grant on modelName covers every bit of
	 * requestAuth. The pdmuser join keeps only ids present in that table.
	 */
	public List getUsersByAuth(String modelName,int requestAuth) throws SQLException {
		ArrayList al=new ArrayList();
		String sql="select user_usertorole.userId,role_roleofauths.authlevel from pdmuser,role_roleofauths,user_usertorole where ";
		sql+=" role_roleofauths.authName=?";
		sql+=" and role_roleofauths.roleId=user_usertorole.roleId and";
		sql+=" pdmuser.mainid = user_usertorole.userId";
		
		Connection con = null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try{
			con=ConnectionFactory.getInstance().getConnection();
			ps=con.prepareStatement(sql);
			ps.setString(1,modelName);
			rs=ps.executeQuery();
			while(rs.next()){
				int authlevel=rs.getInt(2);
				// Example: authlevel 7 with requestAuth 3 gives 7&3=3 and passes, while authlevel
				// 5 gives 5&3=1 and fails.
				if ((authlevel & requestAuth) == requestAuth){
					int userId=rs.getInt(1);
					// A user holding several qualifying roles yields several rows, and this linear
					// check keeps each id once.
					if(!al.contains(userId+"")){
						al.add(userId+"");
					}
				}
			}
		}finally{
			DButil.free(rs,ps,con);
		}
		return al;
	}

	public boolean checkUserAuth(int userId,String modelName,int requestAuth) throws SQLException {
		// User 1 is granted everything without touching the database.
		if(userId==1){
			return true;
		}
		// A zero mask would pass any level, and returning here also grants it to users with no
		// role rows at all.
		if(requestAuth==0){
			return true;
		}
		String sql="select role_roleofauths.authlevel from role_roleofauths,user_usertorole where ";
		sql+=" role_roleofauths.authName=?";
		sql+=" and role_roleofauths.roleId=user_usertorole.roleId and user_usertorole.userId="+userId;
		
		Connection con = null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try{
			con=ConnectionFactory.getInstance().getConnection();
			ps=con.prepareStatement(sql);
			ps.setString(1,modelName);
			rs=ps.executeQuery();
			while(rs.next()){
				int authlevel=rs.getInt(1);
				// Returns on the first qualifying role, and the finally block still releases the
				// connection.
				if ((authlevel & requestAuth) == requestAuth)
					return true;
			}
		}finally{
			DButil.free(rs,ps,con);
		}
		return false;
	}
	/**
	 * Grants if any of the user's roles names this frame's node with enough bits. Otherwise it
	 * repeats the check on the parent frame, and it returns false once a frame id has no
	 * frame_frametree row.
	 */
	public boolean checkExAuth(int userId,int frameId,int requestAuth) throws SQLException {
		String sql="select role_roleofauths.authlevel from role_roleofauths,user_usertorole,frame_frametree where ";
		sql+=" role_roleofauths.authName=frame_frametree.nodename and frame_frametree.mainId="+frameId;
		sql+=" and role_roleofauths.roleId=user_usertorole.roleId and user_usertorole.userId="+userId;
		
		Connection con = null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		String fID=null;	
		// The connection is taken outside the try, so a failure here leaves nothing to free.
		con=ConnectionFactory.getInstance().getConnection();
		try{
			try{
				ps=con.prepareStatement(sql);
				rs=ps.executeQuery();
				while(rs.next()){
					int authlevel=rs.getInt(1);
					if ((authlevel & requestAuth) == requestAuth)
							return true;
				}
			}finally{
				DButil.free(rs,ps,null);
			}
			sql="select parentId from frame_frametree where mainid="+frameId;
			ps=con.prepareStatement(sql);
			rs=ps.executeQuery();
			if(rs.next()){
				// A SQL NULL parentId reads as 0, so the walk then continues at frame 0 and stops
				// only where a lookup finds no row.
				fID=(rs.getInt(1)+"");
			}
		}finally{
			// The connection is released before the recursive call, so each level of the walk
			// holds at most one connection.
			DButil.free(rs,ps,con);
		}
		if(fID!=null){
			int fId=Integer.parseInt(fID);
			return checkExAuth(userId,fId,requestAuth);
		}else{
			return false;
		}
	}
	
	/**
	 * Gathers the user's levels on this frame and then on every ancestor, nearest frame first, as
	 * strings.
	 */
	public Vector getExAuth(int userId,int frameId) throws SQLException {
		Vector vec=new Vector();
		String sql="select role_roleofauths.authlevel from role_roleofauths,user_usertorole,frame_frametree where ";
		sql+=" role_roleofauths.authName=frame_frametree.nodename and frame_frametree.mainId="+frameId;
		sql+=" and role_roleofauths.roleId=user_usertorole.roleId and user_usertorole.userId="+userId;
		
		Connection con = null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		con=ConnectionFactory.getInstance().getConnection();
		try{
			try{
				ps=con.prepareStatement(sql);
				rs=ps.executeQuery();
				while(rs.next()){
					int authlevel=rs.getInt(1);
					vec.add(authlevel+"");
				}
			}finally{
				DButil.free(rs,ps,null);
			}
			sql="select parentId from frame_frametree where mainid="+frameId;
			ps=con.prepareStatement(sql);
			rs=ps.executeQuery();
			if(rs.next()){
				// The recursive call runs inside the try, so this connection stays open while the
				// ancestors are read, and a depth of n holds n connections at once.
				vec.addAll(getExAuth(userId,rs.getInt(1)));
			}
			return vec;
		}finally{
			DButil.free(rs,ps,con);
		}
	}
	/**
	 * Returns the models the user may manage, mapped to their auth level.
	 * @param userId
	 * @return Hashtable
	 */
	public Hashtable getAllMngModels(int userId) throws SQLException {
		// Maps each authName to its level as a string, but only for the manage levels. If several
		// roles grant the same authName, the last row read overwrites the earlier ones.
		Hashtable hash=new Hashtable();
		String sql="select role_roleofauths.authlevel,role_roleofauths.authName  from role_roleofauths,user_usertorole where ";
		sql+=" user_usertorole.roleId=role_roleofauths.roleId and user_usertorole.userId="+userId;	
		sql+=" and (";			
		sql+="role_roleofauths.authlevel="+LEVEL_MANAGE_NORMAL+" or ";
		sql+="role_roleofauths.authlevel="+LEVEL_MANAGE_JIMI+" or ";
		sql+="role_roleofauths.authlevel="+LEVEL_MANAGE_JUEMI;
		sql+=")";
		Connection con = null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try{
			con=ConnectionFactory.getInstance().getConnection();
			ps=con.prepareStatement(sql);
			rs=ps.executeQuery();
			while(rs.next()){
				String aName=rs.getString(2);
				String lev=rs.getString(1);
				hash.put(aName,lev);
			}
			return hash;
		}finally{
			DButil.free(rs,ps,con);
		}
	}

	/**
	 * Returns all models the user has any auth on, each mapped to "1".
	 * @param userId
	 * @return Hashtable
	 */
	public Hashtable getAllAuthedModel(int userId) throws SQLException {
		// Every authName on any of the user's roles maps to "1" whatever its level, and repeated
		// names collapse into one key.
		Hashtable hash=new Hashtable();
		String sql="select role_roleofauths.authlevel,role_roleofauths.authName  from role_roleofauths,user_usertorole where ";
		sql+=" user_usertorole.roleId=role_roleofauths.roleId and user_usertorole.userId="+userId;
		Connection con = null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try{
			con=ConnectionFactory.getInstance().getConnection();
			ps=con.prepareStatement(sql);
			rs=ps.executeQuery();
			while(rs.next()){
				String aName=rs.getString(2);
				hash.put(aName,"1");
			}
			return hash;
		}finally{
			DButil.free(rs,ps,con);
		}
	}
	/**
	 * Returns the nodeptr strings of nodetype 5 children under pId, descending depth-first into
	 * nodetype 21 children. Each nested call opens its own connection while the caller's stays
	 * open.
	 */
	public Vector getSubRoles(int pId)throws SQLException{
		Vector ret=new Vector();
		String sql="select c.mainid,c.nodetype,c.nodeptr from vorgtree c where c.parentid="+pId+" and (c.nodetype=5 or c.nodetype=21)";
		Connection con = null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try{
			con=ConnectionFactory.getInstance().getConnection();
			ps=con.prepareStatement(sql);
			rs=ps.executeQuery();
			while(rs.next()){
				int mainId=rs.getInt(1);
				int nodeType=rs.getInt(2);
				if(nodeType==21){
					Vector v=getSubRoles(mainId);
					ret.addAll(v);
				}else{
					ret.add(rs.getString(3));
				}
			}
			return ret;
		}finally{
			DButil.free(rs,ps,con);
		}
	}
	/**
	 * 返回用户可管理的所有角色的id
	 * @param userId
	 * @return Vector
	 */
	public Vector getAllManagedRoles(int userId)throws SQLException{
		// Expands every parent id from getAllManagedIds the same way getSubRoles does, but reuses
		// one connection for the top level. Overlapping parents can produce repeated entries.
		Vector ret=new Vector();
		Vector vec=getAllManagedIds(userId);
		Connection con = null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		con=ConnectionFactory.getInstance().getConnection();
		try{
			for(int i=0;i<vec.size();i++){
				int pId=Integer.parseInt((String)vec.elementAt(i));
				String sql="select c.mainid,c.nodetype,c.nodeptr from vorgtree c where c.parentid="+pId+" and (c.nodetype=5 or c.nodetype=21)";
				ps=con.prepareStatement(sql);
				rs=ps.executeQuery();
				while(rs.next()){
					int mainId=rs.getInt(1);
					int nodeType=rs.getInt(2);
					if(nodeType==21){
						Vector v=getSubRoles(mainId);
						ret.addAll(v);
					}else{
						ret.add(rs.getString(3));
					}
				}
				// Freed each pass so the loop can reuse the same connection for the next parent
				// id.
				DButil.free(rs,ps,null);
			}
			return ret;
		}finally{
			// The nested finally makes sure the connection is freed even if releasing the
			// statement throws.
			try{
			DButil.free(rs,ps,null);
			}finally{
			DButil.free(rs,ps,con);
			}
		}
	}
	
	/**
	 * 返回用户可管理的所有角色的id
	 * @param userId
	 * @return Vector
	 */
	public Vector getAllManagedIds(int userId)throws SQLException{
		// Returns, as strings, the vorgtree parentId of every nodetype 5 node that points at one
		// of the user's roles whose secondlevel is 1.
		Vector vec=new Vector();
		String sql="select c.parentId from vorgtree c,user_usertorole,role where c.nodetype=5 and c.nodeptr=user_usertorole.roleId and user_usertorole.userId="+userId+" and role.mainid=user_usertorole.roleId and role.secondlevel=1";
		Connection con = null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try{
			con=ConnectionFactory.getInstance().getConnection();
			ps=con.prepareStatement(sql);
			rs=ps.executeQuery();
			while(rs.next()){
			vec.add(rs.getString(1));
			}
			return vec;
		}finally{
			DButil.free(rs,ps,con);
		}
	}
}
